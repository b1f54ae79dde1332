// Stand-in for the ad service's online config (an outside service): no ad sort is configured.
package com.ixdetro.ad.onlineconfig;

import java.util.ArrayList;

public class IxdetroOnlineConfig {
    public enum PosType {
        DetailRaw
    }

    public static ArrayList<String> getSort(PosType posType) {
        return new ArrayList<String>();
    }
}
