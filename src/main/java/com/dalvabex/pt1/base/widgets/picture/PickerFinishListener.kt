package com.dalvabex.pt1.base.widgets.picture

import java.io.File

/**
 * Gets the picked (and cropped or compressed, where asked) files once a picker is done.
 */
interface PickerFinishListener {
    fun pickerFinish(files: ArrayList<File>)
}
