// Stand-in for TalkingData's game account: records each call, sends nothing.
package com.tendcloud.tenddata;

import standin.Recorder;

public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS, REGISTERED
	}

	public enum Gender {
		UNKNOWN, MALE, FEMALE
	}

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Recorder.record("TDGAAccount.setAccount", accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountType(AccountType type) {
		Recorder.record("TDGAAccount.setAccountType", accountId, type);
	}

	public void setGameServer(String server) {
		Recorder.record("TDGAAccount.setGameServer", accountId, server);
	}

	public void setAccountName(String name) {
		Recorder.record("TDGAAccount.setAccountName", accountId, name);
	}

	public void setAge(int age) {
		Recorder.record("TDGAAccount.setAge", accountId, age);
	}

	public void setGender(Gender gender) {
		Recorder.record("TDGAAccount.setGender", accountId, gender);
	}

	public void setLevel(int level) {
		Recorder.record("TDGAAccount.setLevel", accountId, level);
	}
}
