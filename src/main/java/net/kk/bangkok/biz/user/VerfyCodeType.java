package net.kk.bangkok.biz.user;

/**
 * What an SMS verification code was sent for; base.valicode takes it as its type.
 */
public class VerfyCodeType {
	/** 注册时发送的验证码 (base.getregcode) */
	public static final int VERIFY_CODE_TYPE_REGISTER = 1;
	/** 找回密码时发送的验证码 (base.getpwdcode) */
	public static final int VERIFY_CODE_TYPE_RESET_PASSWORD = 2;
}
