#!/bin/bash
# 更新服务器的替身(stand-in)：在127.0.0.1上提供 stubs/DouyuAssistant/update.json 及其所列文件
# 用法: bash stubs/update-server.sh [端口，默认8080]
cd "$(dirname "$0")" && exec python3 -m http.server "${1:-8080}" --bind 127.0.0.1
