/*
 * Gives readers the personal and enterprise text configuration beans. Each getter loads its bean
 * from ConfigCache on first use and falls back to a new default bean, so it never returns null.
 * The save methods write only to ConfigCache and leave the loaded fields untouched, so a getter
 * that has already loaded returns its earlier object after a save.
 */
package brarolin.dz.business.common.helper;

import brarolin.dz.business.common.model.EnterpriseTextConfigBean;
import brarolin.dz.business.common.model.PersonalTextConfigBean;
import brarolin.dz.business.core.config.ConfigCache;

public class TextConfigHolder {
    private PersonalTextConfigBean personalConfig;
    private EnterpriseTextConfigBean enterpriseConfig;

    public PersonalTextConfigBean getPersonalTextConfig() {
        if (personalConfig == null) {
            personalConfig = ConfigCache.getInstance().getPersonalClientTextConfig();
        }
        // This is reached when ConfigCache holds no personal config yet. The default bean is kept
        // in the field, so ConfigCache is not asked again on later calls.
        if (personalConfig == null) {
            personalConfig = new PersonalTextConfigBean();
        }
        return personalConfig;
    }

    public EnterpriseTextConfigBean getEnterpriseTextConfig() {
        if (enterpriseConfig == null) {
            enterpriseConfig = ConfigCache.getInstance().getEnterpriseTextConfig();
        }
        // As with the personal config, the default bean is kept once it has been created.
        if (enterpriseConfig == null) {
            enterpriseConfig = new EnterpriseTextConfigBean();
        }
        return enterpriseConfig;
    }

    void savePersonalConfig(PersonalTextConfigBean config) {
        ConfigCache.getInstance().setPersonalClientTextConfig(config);
    }

    void saveEnterpriseConfig(EnterpriseTextConfigBean config) {
        ConfigCache.getInstance().setEnterpriseClientTextConfig(config);
    }
}
