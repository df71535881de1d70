/*
 * Carries the register and password-reset form between screens as six strings that move through
 * parcels in one order. The four older-named getters read the same fields, so setting mobile,
 * code, pwd or pwd2 also changes what getAccount, getPassword, getPhone or getEmail return.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the register and password-reset steps collect, handed from step to step as a Parcelable:
 * mobile, check code, nickname, gender ("M"/"F"), password and its repetition.
 * <p>
 * RegisterRequest reads the form through older names, one per server field: getAccount is the
 * mobile (login_name), getPassword the check code (code), getPhone the password (password_1) and
 * getEmail its repetition (password_2).
 */
public class Register implements Parcelable {

	public static final Parcelable.Creator<Register> CREATOR = new RegisterCreator();

	private String mobile;
	private String code;
	private String nickName;
	/** A new form is female until male is chosen, as the register screen shows it. */
	private String gender = "F";
	private String pwd;
	private String pwd2;

	public Register() {
	}

	/** Reads the fields in the order writeToParcel writes them. */
	public Register(Parcel source) {
		mobile = source.readString();
		code = source.readString();
		nickName = source.readString();
		// Read back as written, so a form parcelled with a null gender comes back null rather than
		// "F"; the field default applies only to new Register().
		gender = source.readString();
		pwd = source.readString();
		pwd2 = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The six strings are written in the order the Parcel constructor reads them; because all
		// are strings, swapping two would move values between fields with no error.
		dest.writeString(mobile);
		dest.writeString(code);
		dest.writeString(nickName);
		dest.writeString(gender);
		dest.writeString(pwd);
		dest.writeString(pwd2);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPwd2() {
		return pwd2;
	}

	public void setPwd2(String pwd2) {
		this.pwd2 = pwd2;
	}

	/** The account to register: the mobile number (login_name). */
	public String getAccount() {
		return mobile;
	}

	/** The check code sent to the mobile (code). */
	public String getPassword() {
		// Returns the check code, not the user's password, which getPwd and getPhone return.
		return code;
	}

	/** The password (password_1). */
	public String getPhone() {
		return pwd;
	}

	/** The password repeated (password_2). */
	public String getEmail() {
		return pwd2;
	}
}
