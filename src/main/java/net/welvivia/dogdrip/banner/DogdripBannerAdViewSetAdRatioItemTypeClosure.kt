package net.welvivia.dogdrip.banner

import com.google.gson.reflect.TypeToken

import net.welvivia.dogdrip.data.models.AdInfo

class DogdripBannerAdViewSetAdRatioItemTypeClosure internal constructor() : TypeToken<List<AdInfo>>()
