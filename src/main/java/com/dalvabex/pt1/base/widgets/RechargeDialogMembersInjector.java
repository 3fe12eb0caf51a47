/*
 * Static helpers that assign injected values straight onto a RechargeDialog's fields, one field
 * per method, with no null checks.
 */
package com.dalvabex.pt1.base.widgets;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.domain.PersonalProperty;

public final class RechargeDialogMembersInjector {

    public static void injectProperty(RechargeDialog dialog, PersonalProperty property) {
        dialog.personalProperty = property;
    }

    public static void injectMetaData(RechargeDialog dialog, MetaData metaData) {
        dialog.metaData = metaData;
    }


}
