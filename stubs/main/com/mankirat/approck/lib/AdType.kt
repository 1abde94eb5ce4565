// Stand-in for the AppRock library's ad kinds (the library is not served by the registry).
package com.mankirat.approck.lib

enum class AdType {
    APP_OPEN
}
