/*
 * Shows DownloadLangModel rows in a RecyclerView, each with the language name and either a done
 * icon or a download icon. A tap on the icon passes that row to the listener given through
 * setListener. setData replaces the whole list, keeping the caller's instance, while changeData
 * replaces one row found through DownloadLangModel's loose equals.
 */
package com.teltalix.android.translator.ui.components.manage_language

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.teltalix.android.translator.R

import org.jetbrains.anko.AnkoLogger

class LangDownloadAdapter: RecyclerView.Adapter<LangDownloadAdapter.LangViewHolder>(), AnkoLogger {
    private var mData = mutableListOf<DownloadLangModel>()
    /**
     * Set in onCreateViewHolder, which RecyclerView calls before any bind, so bind can load
     * drawables with it.
     */
    private lateinit var mContext: Context
    private var mOnLangItemClickListener: OnLangItemClickListener? = null

    interface OnLangItemClickListener {
        fun onCheckDownloadClick(pData: DownloadLangModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LangViewHolder {
        mContext = parent.context
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_language_download, parent, false)
        return LangViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: LangViewHolder, position: Int) {
        holder.bind(mData[position])
    }

    fun setListener(listener: OnLangItemClickListener) {
        this.mOnLangItemClickListener = listener
    }
    fun setData(pData: MutableList<DownloadLangModel>) {
        mData = pData
        // Every row is redrawn, because the caller may have refilled the very list already held.
        notifyDataSetChanged()
    }
    fun changeData(pData: DownloadLangModel) {
        // Any row whose name, bcp or code matches is replaced, so the new model needs only one of
        // those fields in common with it.
        val index = mData.indexOf(pData)
        if (index >= 0) {
            mData[index] = pData
            notifyItemChanged(index)
        }
    }

    inner class LangViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(pData: DownloadLangModel) {
            itemView.findViewById<TextView>(R.id.id_txt_lang_name).text = pData.langRoom.language
            if (pData.downloaded) {
                itemView.findViewById<ImageView>(R.id.id_img_download).
                        setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_done_green_24dp))
            } else itemView.findViewById<ImageView>(R.id.id_img_download).
                    setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_file_download_black_24dp))
            // The click handler is set again on every bind, so a recycled view reports its current
            // row. With no listener set, taps do nothing.
            itemView.findViewById<ImageView>(R.id.id_img_download).setOnClickListener {
                mOnLangItemClickListener?.onCheckDownloadClick(pData)
            }
        }
    }
}
