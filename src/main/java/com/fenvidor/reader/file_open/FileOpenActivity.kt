package com.fenvidor.reader.file_open

import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.ss.usermodel.WorkbookFactory

/**
 * Shows an .xls or .xlsx workbook, handed in as the extras "file_uri" and "file_name", one sheet at
 * a time: a grid of the cells' displayed text, with the sheets' names as tabs along the bottom.
 * The screen is built in code. A workbook that cannot be read gives a toast and closes the screen.
 */
class FileOpenActivity : BaseActivity() {

    private class SheetData(val name: String, val rows: List<List<String>>, val columns: Int)

    private val cellWidth by lazy { dp(110) }
    private val numberWidth by lazy { dp(44) }
    private lateinit var progress: ProgressBar
    private lateinit var gridScroll: HorizontalScrollView
    private lateinit var grid: RecyclerView
    private lateinit var tabs: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setClassName("FileOpenActivity")
        log("onCreate")
        setContentView(buildScreen())

        @Suppress("DEPRECATION")
        val uri = intent.getParcelableExtra<Uri>("file_uri")
        if (uri == null) {
            showError()
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val sheets = try {
                readWorkbook(uri)
            } catch (e: Exception) {
                log("readWorkbook : uri = $uri", e)
                null
            }
            withContext(Dispatchers.Main) {
                if (isFinishing || isDestroyed) return@withContext
                progress.visibility = View.GONE
                if (sheets == null) showError() else showSheets(sheets)
            }
        }
    }

    private fun showError() {
        Toast.makeText(this, getString(R.string.error_open_file), Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Every sheet's rows from the first to the last one used; a missing row or cell is blank. Cells
     * read as Excel shows them, formulas by their stored results.
     */
    private fun readWorkbook(uri: Uri): List<SheetData> {
        val formatter = DataFormatter()
        formatter.setUseCachedValuesForFormulaCells(true)
        return contentResolver.openInputStream(uri)!!.use { input ->
            WorkbookFactory.create(input).use { workbook ->
                (0 until workbook.numberOfSheets).map { index ->
                    val sheet = workbook.getSheetAt(index)
                    var columns = 0
                    val rows = (0..sheet.lastRowNum).map { r ->
                        val row = sheet.getRow(r)
                        val count = row?.lastCellNum?.toInt() ?: 0
                        columns = maxOf(columns, count)
                        (0 until count).map { c ->
                            row?.getCell(c)?.let { formatter.formatCellValue(it) } ?: ""
                        }
                    }
                    SheetData(workbook.getSheetName(index), rows, columns)
                }
            }
        }
    }

    private fun buildScreen(): View {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)

        val title = TextView(this)
        title.text = intent.getStringExtra("file_name")
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        title.setTypeface(title.typeface, Typeface.BOLD)
        title.setTextColor(Color.BLACK)
        title.setSingleLine()
        title.ellipsize = TextUtils.TruncateAt.MIDDLE
        title.setPadding(dp(16), dp(14), dp(16), dp(14))
        root.addView(title)

        val content = FrameLayout(this)
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        gridScroll = HorizontalScrollView(this)
        grid = RecyclerView(this)
        grid.layoutManager = LinearLayoutManager(this)
        gridScroll.addView(grid, FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT))
        content.addView(gridScroll)

        progress = ProgressBar(this)
        content.addView(progress, FrameLayout.LayoutParams(dp(48), dp(48), Gravity.CENTER))

        val tabsScroll = HorizontalScrollView(this)
        tabsScroll.setBackgroundColor(Color.rgb(238, 238, 238))
        tabs = LinearLayout(this)
        tabsScroll.addView(tabs)
        root.addView(tabsScroll)
        return root
    }

    private fun showSheets(sheets: List<SheetData>) {
        sheets.forEachIndexed { index, sheet ->
            val tab = TextView(this)
            tab.text = sheet.name
            tab.setTextColor(Color.BLACK)
            tab.setPadding(dp(16), dp(12), dp(16), dp(12))
            tab.setOnClickListener { selectSheet(sheets, index) }
            tabs.addView(tab)
        }
        if (sheets.isNotEmpty()) selectSheet(sheets, 0)
    }

    private fun selectSheet(sheets: List<SheetData>, index: Int) {
        for (i in 0 until tabs.childCount) {
            val tab = tabs.getChildAt(i) as TextView
            tab.setTypeface(null, if (i == index) Typeface.BOLD else Typeface.NORMAL)
            tab.setBackgroundColor(if (i == index) Color.WHITE else Color.TRANSPARENT)
        }
        val sheet = sheets[index]
        // The grid is as wide as the sheet's widest row, and scrolls sideways as a whole.
        grid.layoutParams = grid.layoutParams.apply {
            width = numberWidth + sheet.columns * cellWidth
        }
        grid.adapter = SheetAdapter(sheet)
        gridScroll.scrollTo(0, 0)
    }

    private inner class SheetAdapter(private val sheet: SheetData) :
        RecyclerView.Adapter<SheetAdapter.RowHolder>() {

        inner class RowHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row)

        override fun getItemCount() = sheet.rows.size

        // Grey shows through the 1 px gaps between the white cells as grid lines.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
            val row = LinearLayout(parent.context)
            row.setBackgroundColor(Color.LTGRAY)
            row.layoutParams = RecyclerView.LayoutParams(
                numberWidth + sheet.columns * cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            for (c in 0..sheet.columns) {
                val cell = TextView(parent.context)
                cell.setSingleLine()
                cell.ellipsize = TextUtils.TruncateAt.END
                cell.setTextColor(Color.BLACK)
                cell.setPadding(dp(6), dp(6), dp(6), dp(6))
                if (c == 0) {
                    cell.gravity = Gravity.CENTER
                    cell.setBackgroundColor(Color.rgb(245, 245, 245))
                } else {
                    cell.setBackgroundColor(Color.WHITE)
                }
                val params = LinearLayout.LayoutParams(
                    (if (c == 0) numberWidth else cellWidth) - 1,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                params.setMargins(0, 0, 1, 1)
                row.addView(cell, params)
            }
            return RowHolder(row)
        }

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val values = sheet.rows[position]
            (holder.row.getChildAt(0) as TextView).text = (position + 1).toString()
            for (c in 0 until sheet.columns) {
                (holder.row.getChildAt(c + 1) as TextView).text = values.getOrElse(c) { "" }
            }
        }
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
