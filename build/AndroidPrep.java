import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android preparation step for a Maven build without the Android SDK (JDK 11+ source launcher, no dependencies):
 *   java build/AndroidPrep.java libs <module basedir> <module build dir>
 *   java build/AndroidPrep.java app  <source root> <module build dir> <app package> <android-libs/target/aar> [R$id.java]
 *       [extra R packages, colon-separated]
 *   java build/AndroidPrep.java stage <source root> <module build dir> <list of files out of the build>
 *
 * libs (modules android-libs and android-test-libs, phase generate-resources):
 *   every *.aar that maven-dependency-plugin copied to target/aar-files/main is unzipped to target/aar/<g>/<a>/<v>/,
 *   its classes.jar (+ libs/*.jar) into the module's own target/classes, which the app module then has on its class
 *   path as a reactor dependency; aapt2-only value tags <id name="x"/> become <item type="id" name="x"/> (aapt v1).
 * app (module app, phase generate-sources):
 *   target/app-res = src/main/res + values/zz_public_ids.xml + values/zz_ids.xml made from R$id.java (keeps its ids);
 *   aapt v1 writes R.java for the app and every library package with resources, and target/resources.ap_;
 *   target/test-classes/com/android/tools/test_config.properties tells Robolectric where they are.
 * stage (module app, phase initialize):
 *   target/staged-src = src/main/java less R$id.java and less each file that the list names (one path under
 *   src/main/java a line, # starts a comment): the sources that the compilers see.
 */
public class AndroidPrep {
  static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

  public static void main(String[] a) throws Exception {
    String mode = a[0];
    Path base = Paths.get(a[1]).toAbsolutePath(), t = Paths.get(a[2]).toAbsolutePath();
    long t0 = System.currentTimeMillis();
    if (mode.equals("stage")) {
      Path src = base.resolve("src/main/java"), out = t.resolve("staged-src");
      Set<String> left = new HashSet<>();
      for (String line : Files.readAllLines(Paths.get(a[3]), StandardCharsets.UTF_8)) {
        line = line.replaceAll("#.*", "").trim();
        if (!line.isEmpty()) left.add(line);
      }
      left.add("com/dalvabex/pt1/R$id.java");
      deleteTree(out);
      int n = 0;
      try (Stream<Path> s = Files.walk(src)) {
        for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
          String rel = src.relativize(p).toString().replace(File.separatorChar, '/');
          if (left.contains(rel)) continue;
          Path q = out.resolve(rel);
          Files.createDirectories(q.getParent());
          Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
          n++;
        }
      }
      System.out.println("AndroidPrep stage: " + n + " sources in the build, " + (left.size() - 1) + " left out");
      return;
    }
    if (mode.equals("libs")) {
      // android-libs module: every compile-scope AAR -> target/aar/<g>/<a>/<v>/, its classes -> target/classes
      Path aarDir = t.resolve("aar");
      deleteTree(aarDir);
      List<Path> libDirs = unpackAars(t.resolve("aar-files/main"), aarDir, t.resolve("classes"));
      fixIdTags(libDirs);
      System.out.println("AndroidPrep libs: " + libDirs.size() + " AARs unpacked in " + (System.currentTimeMillis() - t0) + " ms");
      return;
    }
    // app module
    String pkg = a[3];
    Path aarDir = Paths.get(a[4]).toAbsolutePath();
    Path rid = a.length > 5 ? Paths.get(a[5]) : null;
    // packages of the stand-ins in stubs/ whose R classes the code reads (their libraries' resources are the app's)
    List<String> stubPkgs = a.length > 6 ? Arrays.asList(a[6].split(":")) : Collections.emptyList();
    List<Path> libDirs;
    try (Stream<Path> s = Files.walk(aarDir)) {
      libDirs = s.filter(p -> p.getFileName().toString().equals("AndroidManifest.xml")).map(Path::getParent).sorted().collect(Collectors.toList());
    }

    // 3. app resources + pinned ids
    Path appRes = t.resolve("app-res");
    deleteTree(appRes);
    copyTree(base.resolve("src/main/res"), appRes);
    Files.createDirectories(appRes.resolve("values"));
    if (rid != null && Files.isRegularFile(rid)) {
      Matcher m = Pattern.compile("public static final int ([\\p{L}\\p{N}_]+) = (\\d+);")
          .matcher(new String(Files.readAllBytes(rid), StandardCharsets.UTF_8));
      StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      int n = 0;
      while (m.find()) {
        pub.append(String.format("  <public type=\"id\" name=\"%s\" id=\"0x%08x\"/>%n", m.group(1), Long.parseLong(m.group(2))));
        ids.append(String.format("  <item type=\"id\" name=\"%s\"/>%n", m.group(1)));
        n++;
      }
      Files.write(appRes.resolve("values/zz_public_ids.xml"), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
      Files.write(appRes.resolve("values/zz_ids.xml"), (ids + "</resources>\n").getBytes(StandardCharsets.UTF_8));
      System.out.println("AndroidPrep: pinned " + n + " ids from " + rid);
    }

    // 4. aapt
    Path gen = t.resolve("generated-sources/r"), apk = t.resolve("resources.ap_");
    deleteTree(gen);
    Files.createDirectories(gen);
    TreeSet<String> pkgs = new TreeSet<>();
    List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
        "-S", appRes.toString()));
    if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
    for (Path lib : libDirs) {
      if (Files.isDirectory(lib.resolve("res"))) { cmd.add("-S"); cmd.add(lib.resolve("res").toString()); }
      Path rtxt = lib.resolve("R.txt"), man = lib.resolve("AndroidManifest.xml");
      if (Files.isRegularFile(rtxt) && Files.size(rtxt) > 0 && Files.isRegularFile(man)) {
        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(man), StandardCharsets.UTF_8));
        if (pm.find() && !pm.group(1).equals(pkg)) pkgs.add(pm.group(1));
      }
    }
    pkgs.addAll(stubPkgs);
    cmd.addAll(Arrays.asList("-J", gen.toString(), "-F", apk.toString()));
    if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

    // 5. Robolectric binary resources
    Path assets = base.resolve("src/main/assets");
    if (!Files.isDirectory(assets)) { assets = t.resolve("assets"); Files.createDirectories(assets); }
    Path cfg = t.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", base.resolve("src/main/AndroidManifest.xml").toString());
    props.setProperty("android_merged_assets", assets.toString());
    props.setProperty("android_resource_apk", apk.toString());
    props.setProperty("android_custom_package", pkg);
    try (OutputStream o = Files.newOutputStream(cfg)) { props.store(o, "written by AndroidPrep"); }
    System.out.println("AndroidPrep: " + libDirs.size() + " AARs, R for " + pkg + " + " + pkgs.size()
        + " library packages, " + apk + " in " + (System.currentTimeMillis() - t0) + " ms");
  }

  /** aapt v1 does not know the aapt2-only tag <id name=".."/> (lifecycle 2.3.x, savedstate 1.1.x use it). */
  static void fixIdTags(List<Path> libDirs) throws IOException {
    Pattern idTag = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    for (Path lib : libDirs) {
      Path res = lib.resolve("res");
      if (!Files.isDirectory(res)) continue;
      try (Stream<Path> s = Files.walk(res)) {
        for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
            && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
          String x = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
          String y = idTag.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>");
          if (!x.equals(y)) Files.write(f, y.getBytes(StandardCharsets.UTF_8));
        }
      }
    }
  }

  /** Unzips each *.aar under from/ to its own folder under to/, and its class jars into classesOut. */
  static List<Path> unpackAars(Path from, Path to, Path classesOut) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.isDirectory(from)) return out;
    List<Path> aars;
    try (Stream<Path> s = Files.walk(from)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    Files.createDirectories(classesOut);
    for (Path aar : aars) {
      Path dir = to.resolve(from.relativize(aar.getParent()).toString());
      unzip(aar, dir);
      out.add(dir);
      List<Path> jars = new ArrayList<>();
      if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs")))
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
      for (Path j : jars) unzip(j, classesOut);
    }
    return out;
  }

  static void unzip(Path zip, Path dest) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.getName().equalsIgnoreCase("META-INF/MANIFEST.MF")) continue;
        Path p = dest.resolve(e.getName()).normalize();
        if (!p.startsWith(dest)) throw new IOException("bad entry " + e.getName());
        if (e.isDirectory()) { Files.createDirectories(p); continue; }
        Files.createDirectories(p.getParent());
        Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void copyTree(Path src, Path dst) throws IOException {
    if (!Files.isDirectory(src)) return;
    try (Stream<Path> s = Files.walk(src)) {
      for (Path p : s.collect(Collectors.toList())) {
        Path q = dst.resolve(src.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(q); else Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }
}
