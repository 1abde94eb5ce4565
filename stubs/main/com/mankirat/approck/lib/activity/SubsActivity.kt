// Stand-in for the AppRock library's subscription screen (the library is not served by the
// registry): a plain screen built in code that lists the plans the store offered (none, as there is
// no store here) and a close button. Closing it, or going back, finishes it and runs callback once
// so the app goes on to its next screen.
package com.mankirat.approck.lib.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.mankirat.approck.lib.iap.PurchaseModel

class SubsActivity : AppCompatActivity() {

    /** The app sets each both as a property and with its setter; the JVM setters are renamed. */
    companion object {
        var purchaseModel: ArrayList<PurchaseModel>? = null
            @JvmName("changePurchaseModel") set
        var selectedSubs: String? = null
            @JvmName("changeSelectedSubs") set

        /** Where the app goes on after this screen; it is used once and then cleared. */
        var callback: (() -> Unit)? = null
            @JvmName("changeCallback") set

        fun setPurchaseModel(value: ArrayList<PurchaseModel>?) {
            purchaseModel = value
        }

        fun setSelectedSubs(value: String?) {
            selectedSubs = value
        }

        fun setCallback(value: (() -> Unit)?) {
            callback = value
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = (24 * resources.displayMetrics.density).toInt()
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(Color.WHITE)
        }
        content.addView(TextView(this).apply {
            text = "Go Premium"
            textSize = 24f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.BLACK)
        })
        val plans = purchaseModel.orEmpty()
        if (plans.isEmpty()) {
            content.addView(planText("Subscription plans are not available right now."))
        }
        plans.forEach {
            content.addView(planText("${it.productId}  ${it.price}").apply {
                if (it.productId == selectedSubs) setTypeface(typeface, Typeface.BOLD)
            })
        }
        content.addView(Button(this).apply {
            text = "Close"
            setOnClickListener { close() }
        })
        setContentView(content)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = close()
        })
    }

    private fun planText(value: String) = TextView(this).apply {
        text = value
        textSize = 16f
        setTextColor(Color.DKGRAY)
        setPadding(0, padding(), 0, padding())
    }

    private fun padding() = (12 * resources.displayMetrics.density).toInt()

    private fun close() {
        finish()
        val next = callback
        callback = null
        next?.invoke()
    }
}
