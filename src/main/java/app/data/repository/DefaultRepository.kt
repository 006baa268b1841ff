/*
 * Empty subclass that takes all its behavior from BaseRepository unchanged.
 */
package app.data.repository

class DefaultRepository : app.login.BaseRepository()
