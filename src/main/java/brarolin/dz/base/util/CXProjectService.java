/*
 * Chooses the service variant: SUZHOU only when the city code is 113 and the Suzhou flag is true,
 * DZ in every other case.
 */
package brarolin.dz.base.util;

public class CXProjectService {
    public enum SERVICE_TYPE {DZ, SUZHOU}

    public static SERVICE_TYPE getServiceType(int cityCode, boolean isSuzhou) {
        if (cityCode == 113 && isSuzhou) {
            return SERVICE_TYPE.SUZHOU;
        } else {
            return SERVICE_TYPE.DZ;
        }
    }
}
