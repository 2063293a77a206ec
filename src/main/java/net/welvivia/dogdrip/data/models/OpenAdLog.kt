/*
 * Realm-stored open-ad log row; its newest lastCallTime throttles open ads.
 */
package net.welvivia.dogdrip.data.models

import io.realm.RealmObject

open class OpenAdLog : RealmObject() {
    var lastCallTime: Long = 0
}
