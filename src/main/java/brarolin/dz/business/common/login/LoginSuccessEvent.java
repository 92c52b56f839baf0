package brarolin.dz.business.common.login;

/** Event: the user has logged in; the login entry screen closes on it. */
public class LoginSuccessEvent {
}
