/*
 * Callback that receives the chosen DecorationProduct through onSelected.
 */
package com.dalvabex.pt1.features.memberCenter;

import com.dalvabex.pt1.domain.DecorationProduct;

/**
 * 选择回调
 */

public interface SelectionListener {
    void onSelected(DecorationProduct product);
}
