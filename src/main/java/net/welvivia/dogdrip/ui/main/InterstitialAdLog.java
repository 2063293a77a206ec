/*
 * Realm-persisted record of an interstitial ad's type and close time, plus a millisecond stamp of
 * when the close time was last set.
 */
package net.welvivia.dogdrip.ui.main;

import io.realm.RealmObject;

import java.util.Date;

public class InterstitialAdLog extends RealmObject {

    private String adType;
    private Date closedTime;
    private long lastCallTime;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public Date getClosedTime() {
        return closedTime;
    }

    public long getLastCallTime() {
        return lastCallTime;
    }

    public void setClosedTime(Date closedTime) {
        this.closedTime = closedTime;
        // lastCallTime has no setter of its own; every call here restamps it with the current
        // epoch milliseconds, even when closedTime is null.
        this.lastCallTime = System.currentTimeMillis();
    }

}
