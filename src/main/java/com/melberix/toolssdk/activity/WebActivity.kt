/*
 * Shows one URL, passed as an intent extra by startActivity, in a WebView with JavaScript and DOM
 * storage turned on. A web view client hides the circular spinner when a page finishes loading,
 * and a chrome client drives the progress bar. Close finishes the activity, refresh reloads the
 * page, and the WebView is destroyed in onDestroy.
 */
package com.melberix.toolssdk.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.melberix.toolssdk.databinding.ToolsdkActivityWebBinding

/**
 * A plain web page opened by a tool (dialog.openWebPage): a title bar with close and refresh, and load progress.
 */
class WebActivity : AppCompatActivity() {
    private lateinit var binding: ToolsdkActivityWebBinding

    companion object {
        private const val EXTRA_URL = "url"

        @JvmStatic
        fun startActivity(context: Context?, url: String) {
            // A null context does nothing.
            context ?: return
            val intent = Intent(context, WebActivity::class.java).putExtra(EXTRA_URL, url)
            // Android requires NEW_TASK when an activity is started from a non-Activity context
            // such as the Application; without it, startActivity throws.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ToolsdkActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivQuite.setOnClickListener { finish() }
        binding.ivRefresh.setOnClickListener { binding.webView.reload() }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // The spinner is hidden on the first finished page and nothing shows it again, so
                // a reload only moves the progress bar.
                binding.progressCircular.visibility = View.GONE
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                binding.progressBar.progress = newProgress
            }
        }
        // Without the extra, nothing is loaded and the page stays blank.
        intent.getStringExtra(EXTRA_URL)?.let { binding.webView.loadUrl(it) }
    }

    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }
}
