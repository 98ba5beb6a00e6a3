/*
 * Wires up the public and internal sign-in APIs. Each Api pairs a name with a builder and its own
 * client key, and all of them are created once, when the class loads.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignInConstants {
  /**
   * The two APIs get separate ClientKey objects, so their clients are told apart even though both
   * are SignInClientImpl.
   */
  public static final Api.ClientKey<SignInClientImpl> SIGN_IN_CLIENT_KEY = new Api.ClientKey<>();
  public static final Api.ClientKey<SignInClientImpl> INTERNAL_CLIENT_KEY = new Api.ClientKey<>();
  public static final Api.AbstractClientBuilder<SignInClientImpl, SignInOptions> SIGN_IN_API_BUILDER = new SignInClientBuilder();
  /**
   * Package-private, unlike the public builder. Clients requested through it throw instead of
   * being built.
   */
  static final Api.AbstractClientBuilder<SignInClientImpl, SignInInternalOptions> INTERNAL_API_BUILDER = new InternalSignInClientBuilder();
  public static final Scope PROFILE_SCOPE = new Scope("profile");
  public static final Scope EMAIL_SCOPE = new Scope("email");
  public static final Api<SignInOptions> SIGN_IN_API;
  public static final Api<SignInInternalOptions> INTERNAL_SIGN_IN_API;

  static {
    // The static block runs after the field initializers above, so the builders and keys already
    // exist when each Api is made.
    SIGN_IN_API = new Api<>("SignIn.API", SIGN_IN_API_BUILDER, SIGN_IN_CLIENT_KEY);
    INTERNAL_SIGN_IN_API = new Api<>("SignIn.INTERNAL_API", INTERNAL_API_BUILDER, INTERNAL_CLIENT_KEY);
  }
}
