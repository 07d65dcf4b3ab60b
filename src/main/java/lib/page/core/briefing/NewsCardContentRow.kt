/*
 * Renders one padded row with a title of at most two lines followed by a trailing next icon tinted
 * with iconTint. The object only stores its colors, title and tint, and drawContentRow emits the
 * row when called from a composable context.
 */
package lib.page.core.briefing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import lib.page.core.R

class NewsCardContentRow (
    private val colors: BriefingColors,
    private val title: String,
    private val iconTint: Color
){

    /**
     * All inputs are vals fixed at construction, so each recomposition redraws the same row.
     */
    @Composable
    fun drawContentRow() {
        Row(
            modifier = Modifier
                .padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the title all the width left after the 8 dp spacer and icon, so a
            // long title ellipsizes after two lines instead of pushing the icon out.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                // The default color preset gets a fixed title color
                color = if(colors == BriefingColors.defaultColors())
                    Color(0xFF3C0044) else colors.titleColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The drawable is fixed and only its tint varies; screen readers announce the literal
            // ">" text.
            Icon(
                painter = painterResource(id = R.drawable.icon_small_2_next),
                contentDescription = ">",
                tint = iconTint
            )
        }
    }
}
