// Stand-in for Qiyu's com.qiyukf.unicorn.api.ConsultSource: where a customer-service session was
// opened from (page uri, title, custom text), with the prompt and staff name the app sets.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public String prompt;
    public String vipStaffName;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
