/*
 * Keyword-based risk check for text. Each category pairs a warning text with keywords, and
 * classify returns the warning of a category whose keyword appears in the input, or null.
 */
package com.dalvabex.pt1.domain

class SensitiveWordChecker {

    private var categories =
        listOf(
                RiskCategory(des = "如遇到添加其他联系方式或交易、付款等情况请您谨慎对待，预防上当受骗。",
                        values = listOf(
                                "VX", "+V", "微信",
                                "支付宝", "二维码", "多少钱", "转多少", "转账", "转钱",
                                "付款", "打钱", "打款", "188", "520",
                                "打车费",
                                "扫码", "红包", "银行卡", "提现", "充值",
                                "余额", "交易", "收费", "小费",
                                "现金"
                        )
                ),
                RiskCategory(des = "本平台严厉打击低俗，色情，淫秽等违法违规内容，请您自觉遵守《用户行为规则》维护平台秩序。",
                        values = listOf(
                                "开房", "身份证",
                                "约", "污", "裸", "脱", "互看", "视频",
                                "磕炮", "kp",
                                "线下", "接单", "QQ",
                                "位置共享", "酒店", "宾馆", "聊骚",
                                "黄色", "啪啪啪", "ppp"
                        )
                )
        )

    /**
     * Categories are scanned in order and rst is overwritten on each match. When keywords from
     * both categories appear, the second category's text wins. Matching is a case-sensitive
     * substring test, so "kp" matches but "KP" does not.
     */
    fun classify(string: String): String? {
        // Blank input, whether empty or only whitespace, returns null without any scan.
        if (string.isBlank()) return null
        var rst: String? = null
        for (category in categories) {
            val keywords = category.values
            // Input equal to a category's text stops the whole scan and keeps what earlier
            // categories set. Without this check, the first text would match its own keywords "交易"
            // and "付款".
            if (string == category.des) break
            for (keyword in keywords) {
                if (string.contains(keyword)) {
                    rst = category.des
                    break
                }
            }
        }

        return rst
    }

    class RiskCategory(val des: String, val values: List<String>)
}
