/*
 * Declares one Retrofit GET call that sends a scope group and a target ids string as query
 * parameters, and returns the user scopes as a Call of a list.
 */
package kakao.network

import com.kakao.sdk.friend.network.model.PickerScopeGroup
import com.kakao.sdk.friend.network.model.PickerUserScope

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

internal interface PickerScopeApi {
    @GET("v2/user/scopes/sdk")
    fun fetchUserScopes(
        @Query("scope_group") scopeGroup: PickerScopeGroup,
        @Query("target_ids") targetIds: String
    ): Call<List<PickerUserScope>>

}
