// Stands in for the app's backend server (see BackendServer): the seed data the server starts with,
// i.e. the metadata lists it serves (countries, careers, hobbies, room categories and themes, title
// tips, banners, violations, banks, stickers, tags, products, nobles, vip levels, candidate numbers and rates,
// skills, room plugins and the music catalogue).
package backend;

final class Seed {
    private Seed() {}

    /** Calling code, name. */
    static final String[][] COUNTRIES = {{"86", "China"}, {"852", "Hong Kong"}, {"853", "Macau"}, {"886", "Taiwan"}, {"1", "United States"}};
    /** id, title, category. */
    static final String[][] CAREERS = {{"1", "Student", "Education"}, {"2", "Teacher", "Education"}, {"3", "Engineer", "IT"}, {"4", "Designer", "Art"}, {"5", "Doctor", "Medical"}};
    /** hobby id, category, title. */
    static final String[][] HOBBIES = {{"1", "Music", "Singing"}, {"2", "Music", "Guitar"}, {"3", "Sport", "Running"}, {"4", "Game", "Board games"}, {"5", "Reading", "Novels"}};
    /** category id, title: the ids the app fixes for its room kinds (radio, party, orders, dating, chat, topics). */
    static final String[][] ROOM_CATEGORIES = {{"1", "Radio"}, {"2", "Party"}, {"3", "Orders"}, {"4", "Dating"}, {"5", "Chat"}, {"6", "Topics"}};
    /** The category a new room is put in. */
    static final int NEW_ROOM_CATEGORY = 5;
    /** Room plugins (the app's category topics): category id, title, page under this server, host use only. */
    static final String[][] PLUGINS = {{"2", "Dice", "plugins/dice.html", "false"}, {"5", "Truth or dare", "plugins/truth.html", "true"},
            {"6", "Topic cards", "plugins/topics.html", "false"}};
    /** Music catalogue: song id, album id, title, author (played from this server's music/ path). */
    static final String[][] MUSIC = {{"1", "101", "Moonlight", "Lin"}, {"2", "101", "Morning song", "Lin"},
            {"3", "102", "Night drive", "Chen"}, {"4", "103", "Sea breeze", "Wang"}};
    static final String[] ROOM_TITLE_TIPS = {"Late night talk", "Sing with me", "Looking for friends", "Game night"};
    /** theme id, background url (served by this server under /themes/). */
    static final int[] THEMES = {1, 2, 3};
    /** Banners: title, category (SysMessage.BannerListResp.Category), then image and page paths on this server. */
    static final String[][] BANNERS = {
            {"Room of the week", "ROOMS_TOP", "banners/rooms.png", "pages/rooms"},
            {"Share your day", "TWEETS_TOP", "banners/tweets.png", "pages/tweets"},
            {"Tonight in the room", "ROOM_INSIDE", "banners/inside.png", "pages/inside"},
            {"Welcome", "HOME_TOP", "banners/home.png", "pages/home"},
    };
    /** violation id, title. */
    static final String[][] VIOLATIONS = {{"1", "Spam or advertising"}, {"2", "Harassment"}, {"3", "Pornography"}, {"4", "Fraud"}, {"5", "Other"}};
    /** bank id, name, withdraw fee. */
    static final String[][] BANKS = {{"1", "Bank of China", "2"}, {"2", "ICBC", "2"}, {"3", "China Construction Bank", "2"}};
    /** sticker id, title. */
    static final String[][] STICKERS = {{"1", "Smile"}, {"2", "Laugh"}, {"3", "Cry"}, {"4", "Heart"}};
    /** tag category, tags. */
    /** The card colour of every tweet topic: hex without '#', as the app reads it. */
    static final String TAG_COLOR = "FF8800";
    static final String[][] TAGS = {{"Mood", "Happy", "Sad", "Bored"}, {"Interest", "Music", "Games", "Movies"}};
    /**
     * Shop products: pid, category (ShopMessage.CATEGORY), title, price in the app's stored diamond unit
     * (tenths of the diamonds it shows), grade, period in days (0 = permanent), noble id (a noble's is its own pid:
     * the app finds a noble product's level by the product id).
     */
    static final Object[][] PRODUCTS = {
            {1, "GIFT", "Rose", 10, "NONE", 0, 0},
            {2, "GIFT", "Heart", 100, "NONE", 0, 0},
            {3, "GIFT", "Cake", 520, "NONE", 0, 0},
            {4, "GIFT", "Sports car", 5200, "NONE", 0, 0},
            {5, "GIFT", "Castle", 13140, "NONE", 0, 0},
            // a noble-only gift: its noble id is the least noble that may send it (the Knight)
            {6, "NOBLE_GIFT", "Crown", 1000, "NONE", 0, 40},
            {20, "BOX", "Bronze box", 200, "BROZEN", 0, 0},
            {21, "KEY", "Bronze key", 100, "BROZEN", 0, 0},
            {22, "BOX", "Silver box", 500, "SILVER", 0, 0},
            {23, "KEY", "Silver key", 300, "SILVER", 0, 0},
            {24, "BOX", "Golden box", 1000, "GOLDEN", 0, 0},
            {25, "KEY", "Golden key", 600, "GOLDEN", 0, 0},
            // blind boxes (the gift panel's noble tab): one given draws a gift (Store.giveBlindBox)
            {26, "BLIND_BOX", "Small blind box", 10, "BROZEN", 0, 0},
            {27, "BLIND_BOX", "Big blind box", 30, "SILVER", 0, 0},
            {28, "BLIND_BOX", "Super blind box", 300, "GOLDEN", 0, 0},
            {30, "AVATAR_BOX", "Star frame", 1000, "NONE", 7, 0},
            {32, "AVATAR_BOX", "Moon frame", 3000, "SILVER", 30, 0},
            {33, "AVATAR_BOX", "Sun frame", 9000, "GOLDEN", 90, 0},
            {34, "AVATAR_BOX", "Level frame", 0, "NONE", 0, 0},
            {31, "SEAT_GUARDIAN", "Seat guardian", 3000, "BROZEN", 30, 0},
            {40, "NOBLE", "Knight", 10000, "NONE", 30, 40},
            {41, "NOBLE", "Baron", 30000, "NONE", 30, 41},
            {42, "NOBLE", "Duke", 90000, "NONE", 30, 42},
            {50, "SHOW", "Chat bubble", 660, "NONE", 30, 0},
            // vehicles: the CATEGORY numbered as ShowListReq.Category.VEHICLE (the app reads a show's kind by that number)
            {51, "AVATAR_DECORATOR_2", "Vehicle", 1880, "NONE", 30, 0},
            {52, "AVATAR_DECORATOR_2", "Level vehicle", 0, "NONE", 0, 0},
            {60, "FANS_CARD", "Fans card", 10, "NONE", 30, 0},
    };
    /** vip level, yuan recharged to reach it (ten shown diamonds a yuan): levels 1 to 40, as far as the app's level privileges go. */
    static final int[][] VIP = new int[40][];
    static {
        int[] first = {100, 1000, 5000, 20000};
        for (int i = 0; i < VIP.length; i++) VIP[i] = new int[]{i + 1, i < first.length ? first[i] : 20000 + (i - 3) * 10000};
    }
    /**
     * The shows that level privileges give (the app's LvPrivilege: a permanent avatar frame from level 1, a permanent
     * vehicle from level 31): level, product id. A user whose level reaches it owns it for good; it is not sold.
     */
    static final int[][] LV_SHOWS = {{1, 34}, {31, 52}};
    /** Diamonds a recharge may buy, in the stored unit; one yuan (100 fen) buys ten shown diamonds, i.e. 100 stored. */
    static final int[] DIAMOND_NUMS = {60, 300, 980, 1980, 5180};
    static final int FEN_PER_DIAMOND = 1;
    static final int[] GIFT_NUMS = {1, 10, 66, 188, 520, 1314};
    /** Charm to diamonds: the second over the first. */
    static final int[] EX_RATE = {10, 7};
    /** Withdrawal: the part of the charm paid out, the second over the first. */
    static final int[] WITHDRAW_FEE_RATE = {100, 95};
    /** Feature switches of umbrella/api_policy (the app's PolicyCategory numbers): all on. */
    static final int[] POLICY_ON = {0, 1, 2, 3, 4};
    /** Skills (core/skill_list): id, category (SysMessage.SkillListResp.Category), title, then its grades' titles (grade id 1, 2, ...). */
    static final String[][] SKILLS = {{"1", "VOICE", "Singing", "Bronze", "Silver", "Gold"}, {"2", "VOICE", "Chatting", "Bronze", "Silver", "Gold"},
            {"3", "GAME", "Board games", "Bronze", "Silver", "Gold"}};
    /** Fans club growth a task earns, once a day per task. */
    static final int FANS_TASK_GROWTH = 10;
    /** Fans club growth per level. */
    static final int FANS_LEVEL_GROWTH = 100;
    /** Ban rule: sender under level, receiver under level, limit. */
    static final int[][] BAN_RULES = {{1, 1, 100}};

    /** The level whose privilege gives show pid, 0 for a product that is sold. */
    static int showLevel(int pid) {
        for (int[] l : LV_SHOWS) if (l[1] == pid) return l[0];
        return 0;
    }

    static String[] skill(int id) {
        for (String[] k : SKILLS) if (k[0].equals(String.valueOf(id))) return k;
        return null;
    }

    static Object[] product(int pid) {
        for (Object[] p : PRODUCTS) if ((Integer) p[0] == pid) return p;
        return null;
    }
}
