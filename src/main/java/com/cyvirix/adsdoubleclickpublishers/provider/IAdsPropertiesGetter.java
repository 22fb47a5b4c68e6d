package com.cyvirix.adsdoubleclickpublishers.provider;

import com.cyvirix.adsdoubleclickpublishers.model.AdvertisementProperties;

/**
 * Interfaz que entrega un objeto {@link AdvertisementProperties}
 */
public interface IAdsPropertiesGetter {
    /**
     * Called to obtain the AdvertisementProperties; each implementer decides where they come from.
     */
    AdvertisementProperties getProperties();
}
