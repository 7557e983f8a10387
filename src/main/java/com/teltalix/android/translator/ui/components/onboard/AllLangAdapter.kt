/*
 * A RecyclerView adapter that shows a list of languages, one row per language, each with a name
 * and a checkbox. setData replaces the whole list and redraws every row, while changeData swaps in
 * one matching model and redraws only that row. A checkbox tap does not change the model here: it
 * is passed to the listener set through setListener, which is expected to send back the updated
 * model through changeData.
 */
package com.teltalix.android.translator.ui.components.onboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.teltalix.android.translator.R

import org.jetbrains.anko.AnkoLogger

class AllLangAdapter : RecyclerView.Adapter<AllLangAdapter.LangViewHolder>(), AnkoLogger {

    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    private var mData: List<SelectLangModel> = ArrayList()
    private var mOnLangItemClickListener: OnLangItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LangViewHolder {
        return LangViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_lang_select, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: LangViewHolder, position: Int) {
        holder.bind(mData[position])
    }

    fun setListener(listener: OnLangItemClickListener): Unit {
        mOnLangItemClickListener = listener
    }

    fun setData(pData: List<SelectLangModel>) {
        mData = pData
        this.notifyDataSetChanged()
    }

    fun changeData(pData: SelectLangModel) {

        // indexOf relies on SelectLangModel.equals, which matches on language, bcp or code, so
        // pData can be a new instance and still find its row. Only the first match is replaced,
        // and an index of -1 (no match) does nothing.
        val index = mData.indexOf(pData)
        // This writes into the same list object that was passed to setData, so the caller's list
        // changes too.
        if (index >= 0) {
            (mData as MutableList).set(index, pData)
            this.notifyItemChanged(index)
        }
    }

    inner class LangViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(pData: SelectLangModel) {
            val view = itemView.findViewById<TextView>(R.id.id_txt_lang_name)
            view.text = pData.langRoom.language
            // The click listener is set again on every bind, so a recycled row always reports the
            // model it currently shows. With no listener set, the tap is ignored.
            itemView.findViewById<CheckBox>(R.id.id_cb_select).setOnClickListener {
                mOnLangItemClickListener?.onCheckBoxClick(pData)
            }

            // Setting isChecked in code fires no click event, so binding never calls back into the
            // listener.
            itemView.findViewById<CheckBox>(R.id.id_cb_select).isChecked = pData.selected
        }
    }

    interface OnLangItemClickListener {

        fun onCheckBoxClick(pData: SelectLangModel)

    }
}
