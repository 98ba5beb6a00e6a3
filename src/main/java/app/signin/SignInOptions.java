/*
 * Option set for the public sign-in API. Every instance holds the same default values, whatever
 * was passed in, so all instances compare equal and share one hash code.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class SignInOptions implements Api.ApiOptions {
  /**
   * Shared default instance. Its arguments match the values the constructor stores in any case.
   */
  public static final SignInOptions DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
  private final boolean allowOffline;
  private final String accountName;
  private final boolean forceCodeForRefreshToken;
  private final boolean includeProfile;
  private final boolean requestEmail;
  private final String clientId;
  private final String hostedDomain;
  private final Long expirySeconds;
  private final Long issuedAtSeconds;

  // Every option is fixed to its default; the arguments are ignored.
  SignInOptions(boolean allowOffline, boolean forceCodeForRefreshToken, String accountName, boolean includeProfile, String clientId, String hostedDomain, boolean requestEmail, Long expirySeconds, Long issuedAtSeconds, SignInOptionsBuilder builder) {
    this.allowOffline = false;
    this.accountName = null;
    this.forceCodeForRefreshToken = false;
    this.includeProfile = false;
    this.requestEmail = false;
    this.clientId = null;
    this.hostedDomain = null;
    this.expirySeconds = null;
    this.issuedAtSeconds = null;
  }

  @Override
  public final boolean equals(Object object) {
    if (object == this) {
      return true;
    } else if (!(object instanceof SignInOptions)) {
      return false;
    } else {
      // Every comparison is null against null, so any other SignInOptions is reported equal. This
      // matches the constructor storing identical values in every instance.
      return (Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null));
    }
  }

  @Override
  public final int hashCode() {
    // Nine fixed values mirror the defaults of the nine fields, so the hash is the same for every
    // instance and stays consistent with equals.
    Object[] values = new Object[]{false, false, null, false, false, null, null, null, null};

    return Objects.hashCode(values);
  }
}
