package com.velrovo.smjc.util.camera

import com.velrovo.smjc.base.BaseView

/** The view type of CameraAlbumUtil's presenter base; the util reports to no view. */
interface CameraAlbum : BaseView
