// Stand-in for TalkingData's com.tendcloud.tenddata.TDGAAccount (an analytics host this build does
// not have). setAccount makes the current account; its setters keep what the app reports about it.
package com.tendcloud.tenddata;

public final class TDGAAccount {
    public enum Gender { UNKNOW, MALE, FEMALE }

    public enum AccountType { REGISTERED }

    private static TDGAAccount current;

    private final String accountId;
    private AccountType accountType;
    private String accountName;
    private int age;
    private Gender gender = Gender.UNKNOW;
    private int level;
    private String gameServer;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        current = new TDGAAccount(accountId);
        return current;
    }

    public void setAccountType(AccountType accountType) { this.accountType = accountType; }

    public void setAccountName(String accountName) { this.accountName = accountName; }

    public void setAge(int age) { this.age = age; }

    public void setGender(Gender gender) { this.gender = gender; }

    public void setLevel(int level) { this.level = level; }

    public void setGameServer(String gameServer) { this.gameServer = gameServer; }
}
