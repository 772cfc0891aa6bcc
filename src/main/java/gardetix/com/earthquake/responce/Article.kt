package gardetix.com.earthquake.responce

/**
 * One article of the news answer; any field may be missing.
 */
data class Article(
    val title: String?,
    val description: String?,
    val url: String?,
    val urlToImage: String?,
    val publishedAt: String?
)

/**
 * The news answer.
 */
data class NewsRes(val status: String?, val totalResults: Int, val articles: List<Article>?)
