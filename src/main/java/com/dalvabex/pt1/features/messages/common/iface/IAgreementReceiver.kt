package com.dalvabex.pt1.features.messages.common.iface

interface IAgreementReceiver {

    /**
     * parseAgreement is typed Any?, so each receiver must check the runtime type before using it.
     */
    suspend fun onReceiver(parseAgreement: Any?)
}
