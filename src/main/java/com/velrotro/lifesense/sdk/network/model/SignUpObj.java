package com.velrotro.lifesense.sdk.network.model;

/**
 * Request body of signup: the account and its first member.
 */
public class SignUpObj {
	private Account account;
	private SignUpMember member;

	public SignUpObj(Account account, SignUpMember member) {
		this.account = account;
		this.member = member;
	}
}
