package callbacks

/** The role of the screen that hosts a gallery pager (GalleryActivity); the adapter asks nothing of it. */
interface GalleryCallback
