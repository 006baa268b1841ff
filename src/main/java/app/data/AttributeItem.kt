package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.solrotor.app566126.network.response.Values

/**
 * A filter group of the post list kept for offline reading (table attributes).
 */
@Entity(tableName = "attributes")
data class AttributeItem(
    @PrimaryKey val id: String,
    val label: String?,
    val iconName: String?,
    val values: List<Values>,
)
