/*
 * Shows news articles about earthquakes or volcanoes in a list, choosing the feed from the type
 * argument stored by newInstance. onViewCreated attaches NewsAdapter, then earthquake() or
 * volcano() asks NewsApi for articles. The callback either refills the shared mNews list and
 * notifies the adapter, or reveals the no-results layout. Only the earthquake path shows a
 * progress dialog and loads an interstitial ad. That ad's listener hides the dialog and, once the
 * ad loads, calls showAd. Tapping a row opens its URL in a custom tab, or in WebViewActivity when
 * no package is found for the tab.
 */
package gardetix.com.earthquake.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.support.customtabs.CustomTabsIntent
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import gardetix.com.earthquake.R
import gardetix.com.earthquake.api.NewsApi
import gardetix.com.earthquake.responce.Article
import gardetix.com.earthquake.ui.NewsActivity
import gardetix.com.earthquake.ui.WebViewActivity
import gardetix.com.earthquake.ui.dialog.ProgressD
import gardetix.com.earthquake.util.webcontent.CustomTabHelper

class NewsFragment : Fragment() {


    /**
     * Shared between the fetch callbacks and NewsAdapter: the callbacks replace its contents and
     * the adapter reads rows from it by position.
     */
    var mNews = ArrayList<Article>()
    private var interstitialAd: InterstitialAd? = null

    companion object {
        val TYPE: String = "type"
        var Earthquake: String = "Earthquake"
        var Volcano: String = "Volcano"

        /**
         * The type goes into the arguments bundle rather than a constructor, so the system can
         * rebuild the fragment with the same feed.
         */
        fun newInstance(type: String): NewsFragment {
            val fragment = NewsFragment()
            val bundle = Bundle()
            bundle.putString(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before any data arrives, so the list starts with a count of zero
        // until a fetch callback fills mNews.
        val newsRV = requireView().findViewById<RecyclerView>(R.id.newsRV)
        newsRV.adapter = NewsAdapter()
        val arguments = arguments

        // A missing key falls back to Earthquake, but null arguments make the left side null,
        // which differs from Earthquake, so volcano() runs.
        if (arguments?.getString(TYPE, Earthquake) == Earthquake) {
            // Only the ad listener hides this dialog, in onAdLoaded or onAdFailedToLoad; the news
            // callback leaves it open.
            ProgressD.ShowProgressDialog(activity, R.string.loading)
            earthquake()
            LoadAd()
        } else volcano()
    }

    /**
     * Runs the same result handling as earthquake(), but gets its articles from a search for the
     * fixed query "volcano eruption".
     */
    fun volcano() {
        NewsApi.with(context!!).search(query = "volcano eruption") { res ->
            if (view == null) return@search

            // A null response and an empty article list both show the no-results layout and leave
            // mNews unchanged.
            if (res == null) {
                val layout = requireView().findViewById<LinearLayout>(R.id.noresLay)
                layout.visibility = View.VISIBLE
            } else if (res.articles?.isEmpty() == true) {
                val layout = requireView().findViewById<LinearLayout>(R.id.noresLay)
                layout.visibility = View.VISIBLE
            } else {
                // Clearing first keeps a repeated fetch from appending duplicate rows.
                mNews.clear()
                mNews.addAll(res.articles!!)

                val newsRV = requireView().findViewById<RecyclerView>(R.id.newsRV)
                newsRV.adapter?.notifyDataSetChanged()
            }
        }
    }

    fun earthquake() {


        // The view-null check in the callback matters because the response can arrive after the
        // view is destroyed, and requireView would then throw.
        NewsApi.with(context!!).getNews { res ->
            if (view == null) return@getNews

            if (res == null) {
                val layout = requireView().findViewById<LinearLayout>(R.id.noresLay)
                layout.visibility = View.VISIBLE
            } else if (res.articles?.isEmpty() == true) {
                val layout = requireView().findViewById<LinearLayout>(R.id.noresLay)
                layout.visibility = View.VISIBLE
            } else {
                mNews.clear()
                mNews.addAll(res.articles!!)

                val newsRV = requireView().findViewById<RecyclerView>(R.id.newsRV)
                newsRV.adapter?.notifyDataSetChanged()
            }

        }
    }






    private fun LoadAd() {
        // Picks one of two ad units depending on the current time
        var adUnitId: String = if (System.currentTimeMillis().toInt() % 2 == 0) {
            "ca-app-pub-0000000000000000/0000000000"

        } else {
            "ca-app-pub-0000000000000000/1111111111"
        }


        Log.e("adUnit", adUnitId)
        interstitialAd = InterstitialAd(context)
        interstitialAd?.adUnitId = adUnitId
        val adRequest = AdRequest.Builder().build()
        interstitialAd?.loadAd(adRequest)
        // The listener is set after loadAd is called, so its callbacks cover the request already
        // in flight.
        interstitialAd?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                Log.e("interstitialAd>>>>>>>", "onAdLoaded")
                ProgressD.HideProgressDialog()
                showAd()

            }

            override fun onAdClosed() {
                super.onAdClosed()
            }

            override fun onAdOpened() {
                Log.e("interstitialAd>>>>>>>", "onAdOpened")
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                Log.e("interstitialAd>>>>>>>", "onAdFailedToLoad $errorCode")
                ProgressD.HideProgressDialog()
            }
        }
    }

    fun showAd() {
        Log.e("interstitialAd>>>>>>>", "showAd")
        // Returns early when the ad-removal product is purchased, so a loaded ad is never shown to
        // such a user. The cast assumes the host is NewsActivity.
        if ((activity as NewsActivity).billingProcessor!!.isPurchased("remove_all_ads")) return
        if (interstitialAd != null && interstitialAd!!.isLoaded) {
            interstitialAd?.show()
            Log.e("interstitialAd>>>>>>>", "isLoaded=true")
        }
    }


    inner class NewsAdapter : RecyclerView.Adapter<NewsAdapter.NewsHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsHolder {
            val inflater: LayoutInflater = LayoutInflater.from(parent.context)
            return NewsHolder(inflater, parent)
        }

        override fun onBindViewHolder(holder: NewsHolder, position: Int) {
            val itemView = holder.itemView
            val article = mNews[position]
            // Recycled holders may still show an older image, so the view is hidden for a null or
            // empty URL and made visible again otherwise.
            if (article.urlToImage.isNullOrEmpty()) itemView.findViewById<ImageView>(R.id.image).visibility =
                View.GONE
            else {
                itemView.findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
                val load =
                    Glide.with(this@NewsFragment).load(article.urlToImage).crossFade()
                load.into(itemView.findViewById<ImageView>(R.id.image))
            }
            itemView.findViewById<TextView>(R.id.title).text = article.title
            itemView.findViewById<TextView>(R.id.description).text = article.description
            // Keeps the text before the first 'T', so an ISO timestamp shows only its date part; a
            // value with no 'T' is shown whole, and null shows empty text.
            itemView.findViewById<TextView>(R.id.time).text =
                article.publishedAt?.split('T')?.get(0) ?: ""

            itemView.setOnClickListener {
                // Rows with a null URL get a click listener that does nothing.
                article.url?.let { openArticle(it) }
            }

        }

        fun openArticle(url: String) {
            val builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
            builder.setToolbarColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
            builder.addDefaultShareMenuItem()
            builder.setShowTitle(true)
            builder.setStartAnimations(context!!, android.R.anim.fade_in, android.R.anim.fade_out)
            builder.setExitAnimations(context!!, android.R.anim.fade_in, android.R.anim.fade_out)
            val customTabsIntent = builder.build()
            val customTabHelper = CustomTabHelper()
            val packageName = customTabHelper.getPackageNameToUse(activity!!, url)
            // When the helper finds no package to handle the tab, the URL opens in the app's own
            // WebViewActivity instead.
            if (packageName == null) WebViewActivity.nav(
                context!!,
                url
            ) else {
                // Setting the package sends the intent straight to that app rather than showing a
                // chooser.
                customTabsIntent.intent.setPackage(packageName)
                customTabsIntent.launchUrl(context, Uri.parse(url))
            }
        }

        override fun getItemCount(): Int = mNews.size

        inner class NewsHolder(inflater: LayoutInflater, parent: ViewGroup) :
            RecyclerView.ViewHolder(inflater.inflate(R.layout.news_item, parent, false))
    }
}
