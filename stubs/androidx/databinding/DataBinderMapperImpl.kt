// Stand-in for the class the data-binding compiler of the Android Gradle plugin generates (that
// tool is not part of this Maven build): DataBindingUtil (databinding-runtime) loads
// androidx.databinding.DataBinderMapperImpl to find the binding of an inflated layout. It maps the
// app's one data-binding layout, task_detail_edit_fragment, whose root carries the tag
// layout/task_detail_edit_fragment_0, to TaskDetailEditFragmentBindingImpl. The compiler also
// writes DataBindingComponent, the holder of instance binding adapters: the app has none.
package androidx.databinding

import android.view.View
import com.renbevia.renbevia.R
import com.renbevia.renbevia.databinding.TaskDetailEditFragmentBindingImpl

interface DataBindingComponent

class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? {
        if (layoutId != R.layout.task_detail_edit_fragment) return null
        val tag = view.tag ?: throw RuntimeException("view must have a tag")
        require(tag == TASK_DETAIL_EDIT_FRAGMENT_TAG) { "The tag for task_detail_edit_fragment is invalid. Received: $tag" }
        return TaskDetailEditFragmentBindingImpl(component, view)
    }

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int =
        if (tag == TASK_DETAIL_EDIT_FRAGMENT_TAG) R.layout.task_detail_edit_fragment else 0

    override fun convertBrIdToString(localId: Int): String? = if (localId == 0) "_all" else null

    private companion object {
        const val TASK_DETAIL_EDIT_FRAGMENT_TAG = "layout/task_detail_edit_fragment_0"
    }
}
