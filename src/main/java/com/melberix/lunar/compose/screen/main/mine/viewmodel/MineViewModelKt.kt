/*
 * Performs the side effects the mine screen emits, sending each MineEffect variant to an analytics
 * report and then navigation, login or a clipboard copy. Most variants report a click first and
 * then route through context.router. Routes that may be null are used only when present. Login
 * resets helper state before opening the login screen. IdCopy copies the id and shows a success
 * toast.
 */
@file:JvmName("MineViewModelKt")

package com.melberix.lunar.compose.screen.main.mine.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import com.melberix.lunar.R
import com.melberix.lunar.activity.UpdateInformationActivityNewBase
import com.melberix.lunar.compose.screen.main.mine.data.MineEffect
import com.melberix.lunar.compose.screen.main.mine.data.ShopType
import com.melberix.lunar.goLogin
import com.melberix.lunar.hook.PrivacyProxyCall
import com.melberix.lunar.router
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastSuccess

fun handleEffect(effect: MineEffect, context: Context) {
  when (effect) {
    is MineEffect.JumpToPage -> {
        SensorsCustomReport.reportProfileCenterClick(effect.sectionName)
        // With a null router the click is still reported, but no navigation happens.
        effect.router?.let {
          context.router(it, null)
        }
      }

    MineEffect.JumpToEditor -> {
        SensorsCustomReport.reportEditProfileClick()
        UpdateInformationActivityNewBase.startActivity(context)
      }

    MineEffect.JumpToLogin -> {
        // Helper state is reset before the login screen opens with the source tag personal.
        MelbeRixHelper.reset()
        context.goLogin("personal")
      }

    MineEffect.JumpToScan -> {
        SensorsCustomReport.reportScanQRCodeClick()
        // Fixed scan route whose forcelogin query is set to true.
        context.router(Uri.parse("melberix://lunar/scanQRCode?forcelogin=true"), null)
      }

    is MineEffect.JumpToShop -> {
        // Any shop type other than M_COIN is reported as a rewards store click; a null section
        // name is sent as empty.
        if (effect.shopType == ShopType.M_COIN) {
          SensorsCustomReport.reportStoreClick("MCoinStoreClick", effect.sectionName.orEmpty())
        } else {
          SensorsCustomReport.reportStoreClick("RewardsStoreClick", effect.sectionName.orEmpty())
        }
        effect.router?.let {
          context.router(it, null)
        }
      }

    is MineEffect.JumpToHoner -> {
        SensorsCustomReport.reportHonerClick()
        // The router is passed without a null check, using the one-argument overload.
        context.router(effect.router)
      }

    is MineEffect.JumpToInvite -> {
        SensorsCustomReport.reportInviteBannerClick(effect.sectionName)
        effect.router?.let {
          context.router(it, null)
        }
      }

    is MineEffect.IdCopy -> {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard write goes through PrivacyProxyCall rather than calling ClipboardManager
        // directly.
        PrivacyProxyCall.Proxy.setPrimaryClip(clipboard, ClipData.newPlainText("code_mao_user_id", effect.id))
        toastSuccess(context.getString(R.string.copy_success))
      }
  }
}
