package cn.melberix.mediaplayer.view
