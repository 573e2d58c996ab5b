package com.lorrora.bruce.widget.filter

import com.google.gson.annotations.SerializedName

/**
 * Gson maps fields to the SerializedName keys. createDefault gives all flags false and all sets
 * null.
 */
class SearchFilter private constructor() {
    @SerializedName("categories")
    var categoryIds: Set<Long>? = null

    @SerializedName("main_categories")
    var mainCategoryIds: Set<Long>? = null

    @SerializedName("geo")
    var geo: String? = null

    @SerializedName("favs")
    var favs = false

    @SerializedName("base_only")
    var baseOnly = false

    @SerializedName("black_only")
    var blackOnly = false

    @SerializedName("epic_only")
    var epicOnly = false

    @SerializedName("free_only")
    var freeOnly = false

    @SerializedName("tier_exclusive")
    var tierExclusive: Boolean? = null

    @SerializedName("hide_full")
    var hideFull = false

    @SerializedName("open_training")
    var openTraining: Boolean = false

    @SerializedName("currently_open")
    var currentlyOpen: Boolean = false

    @SerializedName("studio_ids")
    var studioIds: Array<String>? = null

    /**
     * hideFull, favs, openTraining, currentlyOpen and tierExclusive are not narrowing.
     */
    private val hasNarrowingFilters get() =
        hasGeo || hasCategories || baseOnly || blackOnly || epicOnly || freeOnly || hasStudios

    private val hasAnyFilter get() = hasNarrowingFilters || hideFull || favs

    private val isTraining get() = hasNarrowingFilters || openTraining || currentlyOpen

    val hasGeo get() = geo != null

    /**
     * A null set and an empty set both mean no category filter.
     */
    val hasCategories get() = categoryIds?.isNotEmpty() == true

    val hasStudios get() = studioIds?.isNotEmpty() == true

    fun hasAccessRestriction() = baseOnly || blackOnly || epicOnly || freeOnly

    fun getCategoryIdArray(): Array<Long> {
        return categoryIds?.toTypedArray() ?: emptyArray()
    }

    fun countActiveFilters(baseCount: Int): Int {
        // Each category and each studio counts separately. For example, two categories, favs and
        // three studios give 6. tierExclusive counts once set, whether true or false.
        var count = categoryIds?.size ?: 0
        if (hasGeo) count++
        if (baseOnly) count++
        if (blackOnly) count++
        if (epicOnly) count++
        if (freeOnly) count++
        if (favs) count++
        if (openTraining) count++
        if (tierExclusive != null) count++
        if (currentlyOpen) count++
        if (studioIds?.isNotEmpty() == true) count += studioIds!!.size
        if (hideFull) count++
        return count
    }

    fun matches(onMap: Int? = null): Boolean {
        // null accepts either group and 1 uses only hasAnyFilter. Any other value uses only
        // isTraining, so a filter with just openTraining passes matches(0) but not matches(1).
        if (onMap == null) {
            return isTraining || hasAnyFilter
        } else if (onMap == 1) {
            return hasAnyFilter
        }
        return isTraining
    }

    /**
     * Lists only four of the fields.
     */
    override fun toString() =
        "favs: %s, cats: %s, geo: %s, mainCats: %s".format(favs, categoryIds, geo, mainCategoryIds)

    companion object {
        fun createDefault() = SearchFilter()
    }
}
