package module.common.viewholder

/**
 * A list row of a given view type (MyRVAdapter uses `type` as the view type) with its data.
 */
class ItemType(val type: Int, val data: Any)
