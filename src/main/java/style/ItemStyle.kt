package style

/**
 * The style of a page block's icon, thumbnail or background; no block reads a member of it yet.
 */
class ItemStyle
