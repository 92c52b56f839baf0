/*
 * Returns the salt that Security.getSalt yields for the given namespace.
 */
package brarolin.dz.base.commom.security;

import com.ralvovio.ndk.Security;

public class SaltProvider {
  public static String getSaltFor(String namespace) throws PlutoException {
    return Security.getSalt(namespace);
  }
}
