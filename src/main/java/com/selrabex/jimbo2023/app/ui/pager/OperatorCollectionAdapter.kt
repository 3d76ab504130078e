/*
 * Feeds a ViewPager2 with one fragment per operator: the adapter serializes that operator's
 * countries to JSON in the fragment's arguments, and the fragment parses them back into a
 * RecyclerView driven by LocationAdapter.
 */
package com.selrabex.jimbo2023.app.ui.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.adapter.LocationAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrabex.jimbo2023.app.dto.LocationModel
import com.selrabex.jimbo2023.app.dto.OperatorModel
import com.selrabex.jimbo2023.app.ui.servers.ServerActivity

/**
 * One page per operator, each listing that operator's countries.
 */
class OperatorCollectionAdapter(
    activity: ServerActivity,
    private val operators: List<OperatorModel>,
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = operators.size

    /**
     * Passing the data through arguments rather than a constructor lets the framework rebuild the
     * page from saved state.
     */
    override fun createFragment(position: Int): Fragment = OperatorPageFragment().apply {
        arguments = Bundle().apply {
            putString(OperatorPageFragment.ARG_COUNTRIES, Gson().toJson(operators[position].countries))
        }
    }
}

/**
 * The countries (as JSON in its arguments, so the page can be recreated) with LocationAdapter.
 */
class OperatorPageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The TypeToken keeps the List element type, which Gson would otherwise lose to erasure.
        val type = object : TypeToken<List<LocationModel>>() {}.type
        // A missing argument gives a null string, which Gson turns into null, so the page falls
        // back to an empty list.
        val countries: List<LocationModel> =
            Gson().fromJson(requireArguments().getString(ARG_COUNTRIES), type) ?: emptyList()
        return RecyclerView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = LocationAdapter(requireContext(), countries)
        }
    }

    companion object {
        /**
         * Shared key for writing and reading the countries JSON.
         */
        const val ARG_COUNTRIES = "countries"
    }
}
