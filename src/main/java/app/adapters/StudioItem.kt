/*
 * Shows one studio with its photo, name and vicinity text. The studio's id, converted to Long,
 * serves as both the item id and the stable id.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import com.lorrora.bruce.api.model.Studio
import com.lorrora.bruce.widget.BetterTextView
import app.adapters.BaseItem

class StudioItem : BaseItem<StudioItem.StudioHolder> {

  val studio: Studio

  override var id: Long

  constructor(studio: Studio) : super() {
    this.studio = studio;
    // setStableId can later replace this value, and getStableId reads the same field.
    this.id = studio.id.toLong();
  }

  override fun bindHolder(
      holder: StudioHolder,
      payloads: List<Any>
  ) {
    super.bindHolder(
        holder,
        payloads)

    // Tagging the row with its Studio lets a click handler on itemView read back which studio was
    // tapped.
    holder.itemView.tag = studio;

    ImageLoader.loadImage(
        holder.photo,
        studio.photo,
        true);
    holder.name.text = studio.name;
    holder.vicinity.text = studio.vicinity;

  }

  override fun getStableId(): Long {
    return id;
  }

  override fun setStableId(id: Long) {
    this.id = id;
  }

  override val layoutRes: Int
    get() {
      // Uses the same layout as PlaceholderItem2, with its own type value.
      return 2131624271
    }

  override val type: Int
    get() {
      return 2131427437
    }

  override fun createViewHolder(itemView: View): StudioHolder {
    return StudioHolder(itemView)
  }

  class StudioHolder : RecyclerView.ViewHolder {
    val photo: ImageView

    val name: BetterTextView

    val vicinity: BetterTextView

    constructor(view: View) : super(view) {
      photo = view.findViewById(2131428294);
      // The name view shares its view id with the FAQ section title text.
      name = view.findViewById(2131429091);
      vicinity = view.findViewById(2131429002);
    }
  }
}
