/*
 * One navigation drawer entry: a drawable resource id and its label.
 */
package model

import androidx.annotation.DrawableRes

class NavDrawerItem(@JvmField @DrawableRes val icon: Int, @JvmField val text: String)
