package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/**
 * Stands in for the app's backend (the endpoints of app.data.ApiService and app.data.UserApi),
 * which can't be had here. It runs on 127.0.0.1 and computes every answer from the request and
 * the data it loads from a JSON file (server-data.json beside this file): clients, settings,
 * pages, posts, categories, tags, attributes, users and their apps. Changes (users, profiles,
 * passwords, tokens) are kept in memory for the life of the server.
 */
class StandInServer(dataFile: File = File("stubs/backend/server-data.json"), port: Int = 0) {
    private val gson: Gson = GsonBuilder().serializeNulls().create()
    /** All it serves, as loaded (a test may change it for its own case). */
    val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val masterTokens = HashSet<String>()
    private val userTokens = HashMap<String, JsonObject>()
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The base URL the app's setting points at: http://127.0.0.1:<port>/api/. */
    val url: String get() = "http://127.0.0.1:${http.address.port}/api/"

    init {
        http.createContext("/api/") { exchange -> serve(exchange) }
    }

    fun start(): StandInServer = apply { http.start() }

    /** The settings it serves, as loaded (a test may change them for its own start). */
    val settings: JsonObject get() = data["settings"].asJsonObject

    fun stop() = http.stop(0)

    /** Thrown by a handler to answer with an error status and {"message": ...}. */
    private class Reply(val status: Int, message: String) : Exception(message)

    private fun serve(exchange: HttpExchange) {
        val (status, body) = try {
            200 to route(exchange)
        } catch (e: Reply) {
            e.status to JsonObject().apply { addProperty("message", e.message) }
        }
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): JsonElement {
        val path = ex.requestURI.path.removePrefix("/api/").trimEnd('/')
        val query = parseQuery(ex.requestURI.rawQuery)
        val body = ex.requestBody.readBytes().decodeToString().let {
            if (it.isBlank()) JsonObject() else JsonParser.parseString(it).asJsonObject
        }
        val method = ex.requestMethod
        when ("$method $path") {
            "GET master-token" -> return issueMasterToken(ex)
            "POST user/logout" -> return logout(ex)
            "POST user/user-app" -> return userApps(ex, body)
        }
        checkMasterToken(ex)
        return when {
            method == "GET" && path == "settings" -> data["settings"]
            method == "GET" && path == "get-latest-timestamp" -> data["settings"].asJsonObject.let { s ->
                JsonObject().apply { add("_id", s["_id"]); add("init_updated_at", s["init_updated_at"]) }
            }
            method == "GET" && path == "posts" -> posts(query)
            method == "GET" && path.startsWith("posts/") -> findBy("posts", path.removePrefix("posts/"), "Post")
            method == "GET" && path == "pages" -> data["pages"]
            method == "GET" && path.startsWith("pages/") -> findBy("pages", path.removePrefix("pages/"), "Page")
            method == "GET" && path == "categories" -> data["categories"]
            method == "GET" && path == "tags" -> tags(query)
            method == "POST" && path == "verify-user" ->
                JsonObject().apply { addProperty("status", findUser(required(body, "email_address")) != null) }
            method == "POST" && path == "login" -> login(body)
            method == "POST" && path == "register" -> register(body)
            method == "POST" && path == "lost-password" -> lostPassword(body)
            method == "GET" && path == "user/profile" -> profile("Profile fetched successfully.", user(ex))
            method == "PUT" && path == "user/update-profile" -> updateProfile(user(ex), body)
            method == "POST" && path == "user/change-password" -> changePassword(user(ex), body)
            method == "POST" && path == "logout" -> logout(ex)
            else -> throw Reply(404, "Not found.")
        }
    }

    // --- tokens -------------------------------------------------------------------------------

    private fun issueMasterToken(ex: HttpExchange): JsonElement {
        val id = ex.requestHeaders.getFirst("AmsClientID")
        val secret = ex.requestHeaders.getFirst("AmsClientSecret")
        val known = data["clients"].asJsonArray.any {
            it.asJsonObject.str("client_id") == id && it.asJsonObject.str("client_secret") == secret
        }
        if (!known) throw Reply(401, "Invalid client credentials.")
        val token = UUID.randomUUID().toString()
        masterTokens.add(token)
        return JsonObject().apply { addProperty("access_token", token) }
    }

    /** The app sends the master token raw or as "Bearer <token>"; both are accepted. */
    private fun checkMasterToken(ex: HttpExchange) {
        val token = ex.requestHeaders.getFirst("AmsMasterToken")?.removePrefix("Bearer ")
        if (token == null || token !in masterTokens) throw Reply(419, "Unauthenticated. Invalid Master token.")
    }

    /** The logged-in user of the Authorization header ("<type> <token>" or the bare token). */
    private fun user(ex: HttpExchange): JsonObject {
        val token = ex.requestHeaders.getFirst("Authorization")?.substringAfterLast(' ')
        return userTokens[token] ?: throw Reply(401, "Unauthenticated.")
    }

    private fun loginData(user: JsonObject): JsonElement {
        val token = UUID.randomUUID().toString()
        userTokens[token] = user
        return JsonObject().apply {
            addProperty("token_type", "Bearer")
            addProperty("access_token", token)
            addProperty("email", user.str("email_address"))
            addProperty("id", user.str("id"))
        }
    }

    // --- users --------------------------------------------------------------------------------

    private fun findUser(email: String) =
        data["users"].asJsonArray.map { it.asJsonObject }.firstOrNull { it.str("email_address").equals(email, true) }

    private fun required(body: JsonObject, field: String): String =
        body.str(field).ifEmpty { throw Reply(422, "The ${field.replace('_', ' ')} field is required.") }

    private fun newUser(email: String, password: String, registerType: Int) = JsonObject().apply {
        addProperty("id", (data["users"].asJsonArray.size() + 1).toString())
        addProperty("email_address", email)
        addProperty("password", password)
        addProperty("first_name", "")
        addProperty("last_name", "")
        addProperty("register_type", registerType)
        data["users"].asJsonArray.add(this)
    }

    /** login_type 0 checks the password; the social types (1, 3) sign in or create the user. */
    private fun login(body: JsonObject): JsonElement {
        val email = body.str("email_address").ifEmpty { required(body, "username") }
        val type = body.str("login_type").ifEmpty { "0" }.toInt()
        if (type != 0) {
            required(body, "social_access_token")
            return loginData(findUser(email) ?: newUser(email, "", type))
        }
        val user = findUser(email)
        if (user == null || user.str("password") != required(body, "password")) {
            throw Reply(422, "These credentials do not match our records.")
        }
        return loginData(user)
    }

    private fun register(body: JsonObject): JsonElement {
        val email = required(body, "email_address")
        val password = required(body, "password")
        if (findUser(email) != null) throw Reply(422, "The email address has already been taken.")
        return loginData(newUser(email, password, body.str("register_type").ifEmpty { "0" }.toInt()))
    }

    private fun lostPassword(body: JsonObject): JsonElement {
        val email = required(body, "email_address")
        findUser(email) ?: throw Reply(422, "We can't find a user with that email address.")
        // The message says a reset link was sent, but this stub sends no mail; it only checks that
        // the email belongs to a known user.
        return JsonObject().apply { addProperty("message", "A password reset link has been sent to $email.") }
    }

    private fun profile(message: String, user: JsonObject) = JsonObject().apply {
        addProperty("message", message)
        add("user", JsonObject().apply {
            addProperty("firstName", user.str("first_name"))
            addProperty("lastName", user.str("last_name"))
            addProperty("email_address", user.str("email_address"))
            addProperty("registerType", user.str("register_type").ifEmpty { "0" }.toInt())
        })
    }

    private fun updateProfile(user: JsonObject, body: JsonObject): JsonElement {
        val email = required(body, "email_address")
        val owner = findUser(email)
        if (owner != null && owner !== user) throw Reply(422, "The email address has already been taken.")
        user.addProperty("email_address", email)
        user.addProperty("first_name", body.str("first_name"))
        user.addProperty("last_name", body.str("last_name"))
        return profile("Profile updated successfully.", user)
    }

    private fun changePassword(user: JsonObject, body: JsonObject): JsonElement {
        if (required(body, "old_password") != user.str("password")) {
            throw Reply(422, "The old password is incorrect.")
        }
        user.addProperty("password", required(body, "new_password"))
        return profile("Password changed successfully.", user)
    }

    private fun logout(ex: HttpExchange): JsonElement {
        user(ex)
        userTokens.remove(ex.requestHeaders.getFirst("Authorization")?.substringAfterLast(' '))
        return JsonObject().apply { addProperty("message", "Logged out successfully.") }
    }

    /** The user's apps, searched by name and paged by page/limit. */
    private fun userApps(ex: HttpExchange, body: JsonObject): JsonElement {
        val user = user(ex)
        val search = body.str("search_field")
        val apps = data["apps"].asJsonArray.map { it.asJsonObject }
            .filter { it.str("user_id") == user.str("id") && it.str("app_name").contains(search, true) }
        val limit = body.str("limit").ifEmpty { "20" }.toInt()
        val page = body.str("page").ifEmpty { "1" }.toInt()
        return JsonObject().apply {
            add("data", apps.drop((page - 1) * limit).take(limit).toJsonArray())
            addProperty("total", apps.size)
        }
    }

    // --- content ------------------------------------------------------------------------------

    private fun findBy(kind: String, key: String, name: String): JsonElement =
        data[kind].asJsonArray.firstOrNull { it.asJsonObject.str("id") == key || it.asJsonObject.str("slug") == key }
            ?: throw Reply(404, "$name not found.")

    /** An object {tagsList} when paged (limit given), else a plain list searched by name. */
    private fun tags(query: Map<String, String>): JsonElement {
        val all = data["tags"].asJsonArray.map { it.asJsonObject }
            .filter { it.str("name").contains(query["search"] ?: "", true) }
        val limit = query["limit"]?.toInt() ?: return all.toJsonArray()
        val skip = query["skip"]?.toInt() ?: 0
        return JsonObject().apply { add("tagsList", all.drop(skip).take(limit).toJsonArray()) }
    }

    /**
     * Posts searched (title, description, slug, content text), filtered (filter[category],
     * filter[post_tag], filter[<attribute id>]: any listed id within a filter, all filters
     * together), sorted (asc, desc by createdAt; featured first) and paged by skip/limit; with the
     * filter groups of the list.
     */
    private fun posts(query: Map<String, String>): JsonElement {
        val search = query["search"] ?: ""
        var posts = data["posts"].asJsonArray.map { it.asJsonObject }.filter { post ->
            search.isEmpty() || listOf("title", "description", "slug").any { post.str(it).contains(search, true) } ||
                post["content"].asJsonArray.any { it.toString().contains(search, true) }
        }
        for ((key, value) in query) {
            val attribute = Regex("filter\\[(.+?)]").matchEntire(key)?.groupValues?.get(1) ?: continue
            val wanted = value.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
            posts = posts.filter { post ->
                val ids = when (attribute) {
                    "category" -> post["categories"].asJsonArray.map { it.asJsonObject.str("id") }
                    "post_tag" -> post["tags"].asJsonArray.map { it.asJsonObject.str("id") }
                    else -> post["attributes"].asJsonArray.map { it.asString }
                }
                ids.any { it in wanted }
            }
        }
        posts = when (query["sorting"]) {
            "asc" -> posts.sortedBy { it.str("createdAt") }
            "featured" -> posts.sortedWith(compareByDescending<JsonObject> { it.str("isFeatured") }
                .thenByDescending { it.str("createdAt") })
            else -> posts.sortedByDescending { it.str("createdAt") }
        }
        val skip = query["skip"]?.toInt() ?: 0
        val limit = query["limit"]?.toInt() ?: 20
        return JsonObject().apply {
            add("listposts", posts.drop(skip).take(limit).toJsonArray())
            add("attributes", filterGroups())
        }
    }

    /** The category and tag groups built from their lists, then the own attributes. */
    private fun filterGroups() = JsonArray().apply {
        add(group("category", "Categories", "categories"))
        add(group("post_tag", "Tags", "tags"))
        data["attributes"].asJsonArray.forEach { add(it) }
    }

    private fun group(id: String, label: String, kind: String) = JsonObject().apply {
        addProperty("id", id)
        addProperty("label", label)
        addProperty("icon_name", "")
        add("values", data[kind].asJsonArray.map { item ->
            JsonObject().apply { add("id", item.asJsonObject["id"]); add("name", item.asJsonObject["name"]) }
        }.toJsonArray())
    }

    // --- helpers ------------------------------------------------------------------------------

    private fun JsonObject.str(key: String): String =
        get(key)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""

    private fun List<JsonElement>.toJsonArray() = JsonArray().also { array -> forEach { array.add(it) } }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split("=", limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    companion object {
        /** Runs the server on its own: the port is the first argument (default 8080). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer(port = args.firstOrNull()?.toInt() ?: 8080).start()
            println("Stand-in backend at ${server.url}")
        }
    }
}
