package brarolin.dz.business.common.login;

/** Event: the privacy terms were accepted on the one-tap login confirmation page. */
public class LoginPrivacyCheckedEvent {
}
