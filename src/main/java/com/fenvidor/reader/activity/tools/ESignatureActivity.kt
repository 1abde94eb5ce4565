/*
 * Lets the user draw a signature on a SignatureView placed inside signaturePad. On save, it
 * processes the drawn bitmap off the main thread, stores the result in SignPdfActivity.imageBitmap
 * and opens SignPdfActivity with the same FilePojo. A non-cancelable progress dialog covers the
 * processing. That dialog is built in initView, which must run before setDialog is used. The
 * coroutine job is cancelled in onDestroy.
 */
package com.fenvidor.reader.activity.tools

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.databinding.ActivityEsignatureBinding
import com.fenvidor.reader.model.FilePojo
import com.gartenix.tools.ToolsCommonFun
import com.gartenix.ui.SignatureView


import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ESignatureActivity : BaseActivity() {
    private val binding by lazy { ActivityEsignatureBinding.inflate(layoutInflater) }
    private val mSig by lazy {
        SignatureView(
            this,
            null
        )
    }
    /**
     * Lazy, so the cast runs only on first use when saving; a missing extra then throws instead of
     * failing at startup.
     */
    private val filePojo by lazy {
        intent.getSerializableExtra("file_pojo") as FilePojo
    }
    /**
     * Assigned in startAnimation; calling setDialog earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: Dialog
    private var job: Job? = null

    override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        binding.btnSave.setOnClickListener {
            setDialog(true)
            // This scope is not tied to the activity lifecycle, which is why the job is kept and
            // cancelled in onDestroy.
            job = CoroutineScope(Dispatchers.IO).launch {
                SignPdfActivity.imageBitmap = ToolsCommonFun.replaceColor(mSig.bitmap)
                // Dialog and navigation calls must run on the main thread.
                withContext(Dispatchers.Main) {
                    setDialog(false)
                    val intent = Intent(this@ESignatureActivity, SignPdfActivity::class.java)
                    intent.putExtra("file_pojo", filePojo)
                    startActivity(intent)
                }
            }
        }
        onSignatureComplete = {
            finish()
        }
    }
    private fun startAnimation() {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setView(R.layout.progress_dialog)
        builder.setCancelable(false)
        dialog = builder.create()
        // A transparent window background leaves only the progress layout visible.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun setDialog(visible: Boolean) {
        if (visible)
            dialog.show()
        else dialog.dismiss()
    }

    private fun initView() {
        startAnimation()
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        binding.signaturePad.addView(mSig, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
