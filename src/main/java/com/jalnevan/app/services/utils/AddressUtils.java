/*
 * Builds short display strings for an address: setAddressInfo joins the province, city, district
 * and detail parts with hyphens, and setNameOrMobile puts a name and a phone number side by side.
 */
package com.jalnevan.app.services.utils;

import com.jalnevan.app.base.util.StringUtils;

/**
 * @Descrip: 地址类的Util
 */

public class AddressUtils {

    public static String setAddressInfo(String province, String city, String district, String detailedAddress) {

        String deliveryAddress = "";
        // Parts that fail isNotEmpty are skipped, so no hyphen is doubled; e.g. province "A", city
        // null, district "B" gives "A-B".
        for (String part : new String[]{province, city, district, detailedAddress}) {
            if (StringUtils.isNotEmpty(part)) {
                deliveryAddress = deliveryAddress.isEmpty() ? part : deliveryAddress + "-" + part;
            }
        }

        return deliveryAddress;
    }

    public static String setNameOrMobile(String name, String mobile) {

        String nameOrMobile = "";
        if (StringUtils.isNotEmpty(name)) {

            nameOrMobile = name + "  ";
        }

        if (StringUtils.isNotEmpty(mobile)) {

            nameOrMobile = nameOrMobile + mobile;
        }

        return nameOrMobile;
    }
}
