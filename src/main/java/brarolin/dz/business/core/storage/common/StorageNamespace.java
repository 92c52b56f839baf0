/*
 * Supplies the fixed namespace string shared by the common storage classes.
 */
package brarolin.dz.business.core.storage.common;

public class StorageNamespace {
    public static String getCommonBaseS() {
        return "torretro.dzcxuser.android";
    }
}
