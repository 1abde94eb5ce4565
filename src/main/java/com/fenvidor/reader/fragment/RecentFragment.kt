/*
 * Lists each folder under the tools root with the number of entries inside it, and opens a
 * folder's file list when a row is tapped. init rebuilds outputList from disk, gives it to the
 * adapter and sets the shared AppCallback handler. It runs from onViewCreated and again from
 * onResume, so the list and handler are rebuilt each time the screen resumes.
 */
package com.fenvidor.reader.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.tools.OutputFileListActivity
import com.fenvidor.reader.adapter.RecentAdapter
import com.fenvidor.reader.base.BaseFragment
import com.fenvidor.reader.databinding.FragmentRecentBinding
import com.fenvidor.reader.tools.model.AllData
import com.fenvidor.reader.utils.AppCallback
import com.fenvidor.reader.utils.screenOpenCount
import com.gartenix.tools.ToolsCommonFun

class RecentFragment : BaseFragment<FragmentRecentBinding>("RecentFragment") {

    val outputList = ArrayList<AllData>()
    private val adapter = RecentAdapter()

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRecentBinding {
        return FragmentRecentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firebaseEvent("recent_screen")
        setListener()
        init()
    }

    private fun init() {
        ToolsCommonFun.createAllToolFolder()
        // Clearing first keeps repeated init calls from stacking duplicate rows.
        outputList.clear()
        val files = ToolsCommonFun.toolsRootDirectory().listFiles()
        // String.compareTo is case-sensitive, so "Zip" sorts before "merge"; a null listing leaves
        // the list empty.
        files?.sortWith { file1, file2 -> file1.name.compareTo(file2.name) }
        files?.forEach {
            // The count covers direct children only; a plain file lists as null and counts 0.
            outputList.add(AllData(it.name, it.listFiles()?.size ?: 0, R.drawable.ic_recent_))
        }

        binding.rvRecentFiles.adapter = adapter
        adapter.setData(outputList)

        // Opening a tool folder shows the files it contains
        AppCallback.adapterCallback = { position ->
            requireActivity().screenOpenCount {
                val intent = Intent(requireContext(), OutputFileListActivity::class.java)
                // The tapped position is read from outputList as the latest init built it.
                intent.putExtra("folder_name", outputList[position].name)
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        init()
    }

    private fun setListener() {

    }

}
