/*
 * Keeps one fixed list of five strings in a singleton. The list is filled once when the class is
 * initialized and handed out through getQuotes.
 */
package com.dalvabex.pt1.features.login;

import java.util.ArrayList;

public final class Quotes {

    /**
     * Static rather than per-instance, so every access through INSTANCE sees the same list object.
     */
    @org.jetbrains.annotations.NotNull()
    private static final java.util.ArrayList<java.lang.String> quotes;

    @org.jetbrains.annotations.NotNull()
    public static final com.dalvabex.pt1.features.login.Quotes INSTANCE;

    /**
     * Returns the stored list itself, not a copy, so a caller that adds, removes or reorders
     * entries changes what every later caller gets.
     */
    @org.jetbrains.annotations.NotNull()
    public final java.util.ArrayList<java.lang.String> getQuotes() {
        return quotes;
    }

    /**
     * Private, so INSTANCE stays the only object of this class.
     */
    private Quotes() {
        super();
    }

    static {
        INSTANCE = new Quotes();
        // Entries are added to a local list and then assigned to the final field in one step,
        // because a static final field may be assigned only once.
        ArrayList<String> list = new ArrayList<>();
        list.add("\u6211\u7684\u68a6\uff0c\u5728\u9759\u9759\u7684\u6d77\u6ee8\uff0c\u6709\u6d77\u85fb\u7684\u9999\u5473\uff0c\u6709\u661f\u6709\u6708\u6709\u767d\u4e91\u3002\u5728\u6211\u7834\u65e7\u7684\u7b14\u6746\u4e0a\uff0c\u6709\u5355\u604b\u7684\u60c5\u5473\uff0c\u6709\u6cea\u73e0\u7684\u8f89\u8292\u3002");
        list.add("\u4eba\u751f\u4e5f\u5f53\u5982\u9e33\u9e2f\u8349\u4e00\u6837\uff0c\u5f97\u610f\u4e4b\u65f6\u987b\u5c3d\u6b22\uff0c\u5c3d\u60c5\u4eab\u53d7\u751f\u547d\u7684\u7f8e\u597d\uff0c\u56e0\u4e3a\u751f\u547d\u76db\u8870\u4e0d\u5b9a\uff0c\u7e41\u534e\u9761\u4e3d\u8f6c\u77ac\u51cb\u96f6\u3002");
        list.add("\u66fe\u7ecf\u7684\u6700\u7231\uff0c\u4e5f\u6709\u53ef\u80fd\u53d8\u6210\u4e00\u751f\u7684\u6700\u75db\uff1b\u66fe\u7ecf\u7f20\u7ef5\u76f8\u8bb8\uff0c\u8f6c\u773c\u5f62\u540c\u964c\u8def\u3002\u800c\u7231\u4e0e\u6068\uff0c\u5f80\u5f80\u53ea\u6709\u4e00\u7ebf\u4e4b\u9694\u3002");
        list.add("\u6211\u662f\u5929\u7a7a\u91cc\u7684\u4e00\u7247\u4e91\uff0c\u5076\u5c14\u6295\u5f71\u5728\u4f60\u7684\u6ce2\u5fc3\u2500\u2500\u4f60\u4e0d\u5fc5\u8bb6\u5f02\uff0c\u66f4\u65e0\u987b\u6b22\u559c\u2500\u2500\u5728\u8f6c\u77ac\u95f4\u6d88\u706d\u4e86\u8e2a\u5f71\u3002");
        list.add("\u65f6\u5149\u662f\u4e00\u68f5\u679d\u6761\u5f88\u591a\u7684\u5927\u6811, \u5728\u8fd9\u4e07\u7269\u51cb\u96f6\u7684\u5b63\u8282, \u6211\u6500\u7f18\u7740\u7684\u89e6\u89d2\u4e00\u5ea6\u62b5\u8fbe\u679d\u6761\u7684\u672b\u7aef, \u5728\u679c\u5b9e\u7684\u4f4d\u7f6e,\u8fd8\u6709\u4f60\u771f\u5207\u7684\u8138");
        quotes = list;
    }
}
