/*
 * Holds a search filter whose fields map to JSON keys through Gson's SerializedName, along with
 * helpers that count active settings and decide whether a filter applies in a given mode. showAll
 * is marked Transient and so is left out of serialization.
 */
package com.lorrora.bruce.widget.filter

import com.google.gson.annotations.SerializedName

class SearchFilter private constructor() {
    @SerializedName("categories")
    var categoryIds: Set<Long>? = null

    @SerializedName("main_categories")
    var mainCategoryIds: Set<Long>? = null

    @SerializedName("geo")
    var geo: String? = null

    @SerializedName("favs")
    var isFavs = false

    @SerializedName("base_only")
    var isBaseOnly = false

    @SerializedName("black_only")
    var isBlackOnly = false

    @SerializedName("epic_only")
    var isEpicOnly = false

    @SerializedName("free_only")
    var isFreeOnly = false

    @SerializedName("tier_exclusive")
    var tierExclusive: Boolean? = null

    @SerializedName("hide_full")
    var isHideFull = false

    @SerializedName("open_training")
    var isOpenTraining: Boolean = false

    @SerializedName("currently_open")
    var isCurrentlyOpen: Boolean = false

    @SerializedName("studio_ids")
    var studioIds: Array<String>? = null

    /**
     * Set on the fresh filter of a forced class query.
     */
    @Transient
    var showAll = false

    /**
     * Settings that shrink the result set: a location, a non-empty category or studio set, or any
     * access restriction.
     */
    private val hasNarrowingFilters get() =
        hasGeo() || hasCategories() || isBaseOnly || isBlackOnly || isEpicOnly || isFreeOnly || hasStudios()

    /**
     * Narrowing settings plus hide-full and favourites.
     */
    private val hasAnyFilter get() = hasNarrowingFilters || isHideFull || isFavs

    /**
     * Narrowing settings plus the open-training and currently-open flags.
     */
    private val isTraining get() = hasNarrowingFilters || isOpenTraining || isCurrentlyOpen

    fun hasGeo() = geo != null

    fun hasCategories() = categoryIds?.isNotEmpty() == true

    fun hasStudios() = studioIds?.isNotEmpty() == true

    fun hasAccessRestriction() = isBaseOnly || isBlackOnly || isEpicOnly || isFreeOnly

    fun getCategoryIdArray(): Array<Long> {
        return categoryIds?.toTypedArray() ?: emptyArray()
    }

    /**
     * Each category id and each studio id adds one, and every other set option adds one;
     * categories {3, 7} with geo set and isFavs true give 4.
     */
    fun countActiveFilters(baseCount: Int): Int {
        var count = categoryIds?.size ?: 0
        if (hasGeo()) count++
        if (isBaseOnly) count++
        if (isBlackOnly) count++
        if (isEpicOnly) count++
        if (isFreeOnly) count++
        if (isFavs) count++
        if (isOpenTraining) count++
        if (tierExclusive != null) count++
        if (isCurrentlyOpen) count++
        if (studioIds?.isNotEmpty() == true) count += studioIds!!.size
        if (isHideFull) count++
        return count
    }

    /**
     * A null onMap accepts either group, 1 uses only hasAnyFilter, and any other value uses only
     * isTraining; with only isHideFull set, matches(1) is true and matches(0) is false.
     */
    fun matches(onMap: Int? = null): Boolean {
        if (onMap == null) {
            return isTraining || hasAnyFilter
        } else if (onMap == 1) {
            return hasAnyFilter
        }
        return isTraining
    }

    override fun toString() =
        "favs: %s, cats: %s, geo: %s, mainCats: %s".format(isFavs, categoryIds, geo, mainCategoryIds)

    companion object {
        @JvmStatic
        fun createDefault() = SearchFilter()
    }
}
